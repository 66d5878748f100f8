package com.zalrorix.b2b.menhu3.ui.adapter.holder;

/**
 * BOSS重写listview适配器的基类
 *
 */
public class BaseMenhuAdapterHolder {
}
