package com.belvonix.cloudpc.entity;

/**
 * The type configList parses into, so HomePresenter can tell its result apart by instanceof.
 */
public class ConfigListResult extends DeviceListResponse {
}
