/*
 * Declares one method that returns the implementer's value as escaped JSON bytes.
 */
package cn.norleza.http.volley.toolbox;

/**
 * 返回json以便安全的嵌套在其他json
 */
public interface JsonValueInterface {

    byte[] getEscapedJsonValue();
}
