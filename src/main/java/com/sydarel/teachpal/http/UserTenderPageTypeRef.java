/*
 * Fastjson type token that builds a TenderMessagePage from the userTenderPage field.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.TenderMessagePage;

class UserTenderPageTypeRef extends TypeReference<TenderMessagePage>{

}
