/*
 * Holds a static table of 11 ints filled once when the class loads, giving each listed MiAntiState
 * constant a case number from 1 to 11 in a fixed slot. Each slot index is written as a fixed
 * number, not taken from the constant's ordinal(). Every write sits in its own try, so a constant
 * that no longer exists leaves only its slot at 0 while the rest are still filled.
 */
package com.xiaomi.gamecenter.sdk.anti;

/**
 * Switch table that maps the positions of {@link MiAntiState} constants to case numbers.
 */
public class MiAntiStateSwitchMap {
    public static final int[] $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState;

    static {
        // Calling values() makes sure the enum class is initialized before the table is built; the
        // returned array is not used.
        MiAntiState.values();
        // Slots that are never written keep the default 0, which matches no case number.
        $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState = new int[11];
        try {
            // Reading the constant makes a removed field throw NoSuchFieldError at link time; the
            // local itself is not used.
            MiAntiState state = MiAntiState.STATE_10_MIN_LEFT;
            // For example, slot 3 gets case 1, so a switch that reads slot 3 runs its case 1
            // branch.
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_20_MIN_LEFT;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_10_MIN_TO_10_PM;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[7] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_20_MIN_TO_10_PM;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[8] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_APP_BACKGROUND;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[0] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_APP_FOREGROUND;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[1] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_5_MIN_LEFT;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[2] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_NO_TIME_LEFT;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[5] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_5_MIN_TO_10_PM;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[6] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_CAN_NOT_PLAY;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[9] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            MiAntiState state = MiAntiState.STATE_VISITOR_NO_TIME_LEFT;
            $SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[10] = 11;
        } catch (NoSuchFieldError ignored) {}
    }
}
