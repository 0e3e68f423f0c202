package com.sellania.lottery.aidl;

parcelable UserManage;
