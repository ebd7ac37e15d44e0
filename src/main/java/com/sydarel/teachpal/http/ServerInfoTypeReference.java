/*
 * Captures ServerInfo as a fastjson TypeReference, so JSON parses into that type.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.http.bean.ServerInfo;

class ServerInfoTypeReference extends TypeReference<ServerInfo> {
}
