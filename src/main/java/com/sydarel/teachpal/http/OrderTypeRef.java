/*
 * Fastjson type token that tells JSON.parseObject to build a single Order.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.domain.Order;

class OrderTypeRef extends TypeReference<Order>{

}
