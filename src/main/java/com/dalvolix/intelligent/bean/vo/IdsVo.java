package com.dalvolix.intelligent.bean.vo;

/**
 * The request that IdsBean wraps; nothing reads a member of it.
 */
public class IdsVo {

}
