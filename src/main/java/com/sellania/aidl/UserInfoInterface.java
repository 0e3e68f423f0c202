/*
 * Callback that receives the response data string of a userInfo reply.
 */
package com.sellania.aidl;

public interface UserInfoInterface {

    void userInfo(String info);
}
