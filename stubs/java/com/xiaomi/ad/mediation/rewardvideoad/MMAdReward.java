// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
