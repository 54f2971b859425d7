/*
 * Names the app's anti-addiction states in a fixed order. a() looks up this state's ordinal in
 * MiAntiStateSwitchMap's table and answers false when the table gives case 8, 10 or 11, and true
 * for any other case.
 */
package com.xiaomi.gamecenter.sdk.anti;

/**
 * Anti-addiction states of the app. The order is fixed: {@link MiAntiStateSwitchMap} indexes its
 * table by these positions.
 */
public enum MiAntiState {
    STATE_APP_BACKGROUND,
    STATE_APP_FOREGROUND,
    STATE_5_MIN_LEFT,
    STATE_10_MIN_LEFT,
    STATE_20_MIN_LEFT,
    STATE_NO_TIME_LEFT,
    STATE_5_MIN_TO_10_PM,
    STATE_10_MIN_TO_10_PM,
    STATE_20_MIN_TO_10_PM,
    STATE_CAN_NOT_PLAY,
    STATE_VISITOR_NO_TIME_LEFT;

    /**
     * @return whether play may go on in this state
     */
    public boolean a() {
        // The case comes from the table's entry, not from the ordinal itself, so reordering the
        // constants changes which lookup each one gets.
        switch (MiAntiStateSwitchMap.$SwitchMap$com$xiaomi$gamecenter$sdk$anti$MiAntiState[ordinal()]) {
            case 8:  // STATE_NO_TIME_LEFT
            case 10: // STATE_CAN_NOT_PLAY
            case 11: // STATE_VISITOR_NO_TIME_LEFT
                return false;
            default:
                return true;
        }
    }
}
