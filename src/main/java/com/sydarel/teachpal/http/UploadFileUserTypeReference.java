/*
 * Captures UploadFileUser as a fastjson TypeReference, so JSON parses into that type.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.UploadFileUser;

class UploadFileUserTypeReference extends TypeReference<UploadFileUser> {
}
