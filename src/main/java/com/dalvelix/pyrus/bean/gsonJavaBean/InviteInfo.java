/*
 * Serializable invite state: the user's invitations and inviter, two prize counts, a success flag
 * and two flags for whether the user can be or has been invited.
 */
package com.dalvelix.pyrus.bean.gsonJavaBean;

import java.io.Serializable;
import java.util.List;

public class InviteInfo implements Serializable {
    public List<Invitation> invitations;
    public int sendInvitePrize;
    public int myInvitePrizeDay;
    public Invitation invitor;
    public boolean success;
    public boolean canbeInvited;
    public boolean beInvited;
}
