package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * 数据模型基类
 */
public abstract class BaseModel implements Serializable {

}
