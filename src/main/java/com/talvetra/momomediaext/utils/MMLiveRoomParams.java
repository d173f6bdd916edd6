package com.talvetra.momomediaext.utils;

/** The room a live engine enters: who the local user is and which conference SDK carries it. */
public class MMLiveRoomParams {

    public enum MMLiveClientRole {
        MMLiveRTCClientRoleAudience,
        MMLiveRTCClientRoleBroadcaster
    }

    /**
     * The conference SDK that carries the room. Declared in the order MMLiveRTC handles them, so
     * values()[1] is the Agora link.
     */
    public enum MMLivePushType {
        MMLiveTypeConfTX,
        MMLiveTypeConfAG,
        MMLiveTypeConfWL,
        MMLiveTypeConfMM,
        MMLiveTypeConfNONE
    }

    public enum MMLiveRoomMode {
        MMLIVEROOMMODELIVE,
        MMLIVEROOMMODECOMMUNICATION
    }

    public String userId;
    public String channel;
    public String channelKey;
    public String confId;
    public boolean isHost;
    public MMLiveClientRole role;
    public MMLivePushType linkType = MMLivePushType.MMLiveTypeConfNONE;
}
