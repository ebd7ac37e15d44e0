/*
 * Gives fastjson the full MessageJson type so that parseObject returns that class.
 */
package com.sydarel.teachpal;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.MessageJson;

class MessageJsonTypeReference extends TypeReference<MessageJson> {
}
