package com.zalrorix.android.constant;

/**
 * 日志常量接口，由 LogHelper 实现
 */
public interface LogConstant {
}
