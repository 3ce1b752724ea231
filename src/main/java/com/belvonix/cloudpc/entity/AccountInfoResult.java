package com.belvonix.cloudpc.entity;

/**
 * The type getAccountInfo parses into, so HomePresenter can tell its result apart by instanceof.
 */
public class AccountInfoResult extends VipResponse {
}
