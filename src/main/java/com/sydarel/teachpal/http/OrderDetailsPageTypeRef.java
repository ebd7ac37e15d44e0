/*
 * Fastjson type token that tells JSON.parseObject to build an OrderDetailsPage.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;

class OrderDetailsPageTypeRef extends TypeReference<OrderDetailsPage>{

}
