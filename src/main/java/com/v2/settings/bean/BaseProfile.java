package com.v2.settings.bean;

/**
 * Base of the settings documents a camera returns; the callback's type argument names the concrete
 * one to read.
 */
public abstract class BaseProfile {
}
