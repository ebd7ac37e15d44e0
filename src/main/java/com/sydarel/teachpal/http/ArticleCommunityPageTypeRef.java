/*
 * Fastjson type token that tells JSON.parseObject to build an ArticleCommunityPage.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.ArticleCommunityPage;

class ArticleCommunityPageTypeRef extends TypeReference<ArticleCommunityPage> {

}
