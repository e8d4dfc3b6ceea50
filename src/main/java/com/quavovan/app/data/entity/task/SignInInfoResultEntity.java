/*
 * Holds a current-day sign-in flag and a list of SignInDayEntity days.
 */
package com.quavovan.app.data.entity.task;

import java.util.List;

public class SignInInfoResultEntity {
    public boolean currDaySignIn;
    public List<SignInDayEntity> dayInfos;
}
