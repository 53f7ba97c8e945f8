package com.renriren.king.bean;

/** The game's progress, sent through the bridge's updateGameInfo; amounts are in yuan. */
public class GameInfoBean {
    private int reachTask;
    private double reachTaskAward;
    private double nearestCanGetCoin;
    private int nextLevel;

    public int getReachTask() {
        return reachTask;
    }

    public double getReachTaskAward() {
        return reachTaskAward;
    }

    public double getNearestCanGetCoin() {
        return nearestCanGetCoin;
    }

    public int getNextLevel() {
        return nextLevel;
    }
}
