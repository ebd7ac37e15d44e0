/*
 * Captures List<Country> as a fastjson TypeReference, keeping the element type that erasure would
 * lose.
 */
package com.sydarel.teachpal.http;

import com.alibaba.fastjson.TypeReference;
import com.sydarel.teachpal.domain.Country;

import java.util.List;

class CountryListTypeReference extends TypeReference<List<Country>> {
}
