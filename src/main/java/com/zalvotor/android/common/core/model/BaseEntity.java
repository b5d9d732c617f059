package com.zalvotor.android.common.core.model;

/**
 * Base class for entities.
 */
public abstract class BaseEntity {

}
