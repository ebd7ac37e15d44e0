/*
 * Captures List<LanguageDic> as a fastjson TypeReference, keeping the element type that erasure
 * would lose.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.domain.LanguageDic;

import java.util.List;

class LanguageDicListTypeReference extends TypeReference<List<LanguageDic>> {
}
