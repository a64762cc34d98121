package com.ixberel.media17.model;

/**
 * Answer of ApiService.getVouchers (api/v1/voucher/list). No caller reads it yet, so it holds no
 * fields.
 */
public class VouchersModel {
}
