/*
 * Stand-in for the game SDK's network library (not served): makes API methods answer something
 * other than a Call.
 */
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public interface CallAdapter {
    /**
     * The body type inside returnType, or null when this adapter does not make returnType.
     */
    Type responseType(Type returnType);

    <T> Object adapt(Call<T> call);
}
