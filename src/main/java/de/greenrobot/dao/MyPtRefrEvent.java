package de.greenrobot.dao;

/**
 * EventBus事件：我的兼职报名状态已改变，列表需刷新
 */
public class MyPtRefrEvent {
}
