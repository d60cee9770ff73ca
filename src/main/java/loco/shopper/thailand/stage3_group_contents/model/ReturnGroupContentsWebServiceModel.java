package loco.shopper.thailand.stage3_group_contents.model;

import loco.shopper.thailand.stage2_contents.home_contents.model.ReturnHomeContentWebServiceModel;

/**
 * The contents of one group, as the group contents call returns them.
 */
public class ReturnGroupContentsWebServiceModel extends ReturnHomeContentWebServiceModel {
}
