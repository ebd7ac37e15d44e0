/*
 * Captures CommunityPage as a fastjson TypeReference, so JSON parses into that type.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.CommunityPage;

class CommunityPageTypeReference extends TypeReference<CommunityPage> {
}
