/*
 * One row of a worker leaderboard. It holds the worker's id, name and avatar, plus the rank, order
 * count and score.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * 洗车工日订单量排行榜
 *
 */
public class UserRankingVo extends Entity {
    /** 洗车工编码 */
    private String userId;
    /** 洗车工姓名 */
    private String userName;
    /** 排名 */
    private long ranking;
    /** 订单量 */
    private long orderNum;
    /** 评分 */
    private double score;
    /** 头像 */
    private String avatar;

    public long getOrderNum() {
        return orderNum;
    }

    /**
     * Taken as received; this class does not derive the rank from orderNum.
     */
    public long getRanking() {
        return ranking;
    }

    public double getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

}
