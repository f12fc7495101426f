/*
 * Serializable type that declares no fields or methods.
 */
package com.dalvolix.intelligent.bean.vo;

import java.io.Serializable;

public class RoomInfoVo implements Serializable {

}
