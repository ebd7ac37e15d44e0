/*
 * Fastjson type token that tells JSON.parseObject to build a UserParse.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.UserParse;

class UserParseTypeRef extends TypeReference<UserParse> {

}
