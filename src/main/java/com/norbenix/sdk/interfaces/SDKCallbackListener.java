/*
 * Results the SDK reports to the game: success or failure for init, login, logout, exit and pay,
 * plus a cancel result for exit and pay. A successful login carries the user's info.
 */
package com.norbenix.sdk.interfaces;

import com.norbenix.sdk.bean.UserInfor;

public interface SDKCallbackListener {
    void initSdkSucess();

    void initSdkFial();

    void loginSucess(UserInfor userInfor);

    void loginFial();

    void loginOutSucess();

    void loginOutFial();

    void exitSucess();

    void exitFial();

    void exitCancel();

    void paySucess();

    void payFial();

    void payCancel();

}
