/*
 * Stand-in for Google Play services' Wearable entry point, on a watch with no paired phone: the
 * local node is the only node, no node is connected, and a message to a node that is not connected
 * fails.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");

    private static final Status SUCCESS = new Status(Status.SUCCESS, null);
    private static final Node LOCAL_NODE = new Node() {
        @Override
        public String getId() {
            // A fixed id, where Play services gives each node its own generated id.
            return "local";
        }
    };

    public static final NodeApi NodeApi = new NodeApi() {
        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            return new PendingResult<GetLocalNodeResult>(new GetLocalNodeResult() {
                @Override
                public Node getNode() {
                    return LOCAL_NODE;
                }

                @Override
                public Status getStatus() {
                    return SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return Collections.emptyList();
                }

                @Override
                public Status getStatus() {
                    return SUCCESS;
                }
            });
        }
    };

    public static final MessageApi MessageApi = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, final String nodeId, String path, byte[] data) {
            return new PendingResult<SendMessageResult>(new SendMessageResult() {
                @Override
                public Status getStatus() {
                    // 4000: the target node is not connected.
                    return new Status(4000, "Node " + nodeId + " is not connected");
                }
            });
        }
    };

    private Wearable() {
    }
}
