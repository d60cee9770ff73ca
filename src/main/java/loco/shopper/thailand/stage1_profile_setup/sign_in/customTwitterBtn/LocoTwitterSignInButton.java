package loco.shopper.thailand.stage1_profile_setup.sign_in.customTwitterBtn;

/**
 * Empty class with no fields or methods.
 */
public class LocoTwitterSignInButton {}
