/*
 * Fastjson type token that tells JSON.parseObject to build a CollectPage.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.CollectPage;

class CollectPageTypeRef extends TypeReference<CollectPage> {

}
