package loco.shopper.thailand.in_app_purchase_util;

/**
 * A Play purchase to consume; nothing reads it yet.
 */
public class Purchase {
}
