/*
 * Fastjson type token that tells JSON.parseObject to build a TopicPage.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.TopicPage;

class TopicPageTypeRef extends TypeReference<TopicPage>{

}
