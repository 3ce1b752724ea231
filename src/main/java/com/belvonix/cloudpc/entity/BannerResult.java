package com.belvonix.cloudpc.entity;

/**
 * The type getBanner parses into, so HomePresenter can tell its result apart by instanceof.
 */
public class BannerResult extends Banner2 {
}
