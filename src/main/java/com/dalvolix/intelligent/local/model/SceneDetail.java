package com.dalvolix.intelligent.local.model;

/**
 * 场景详情
 */
public class SceneDetail {
}
