package com.sellania.lottery.aidl;

import com.sellania.lottery.aidl.UserManage;

interface IUserInterface {
    void transferMethod(in UserManage userManage);
}
