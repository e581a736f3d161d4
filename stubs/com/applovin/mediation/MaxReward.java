// Stand-in for AppLovin's MAX SDK (com.applovin): the reward of a rewarded ad; the app reads nothing of it.
package com.applovin.mediation;

public class MaxReward {
}
