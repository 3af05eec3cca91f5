/*
 * Runs the ConnectionManager GetProtocolInfo action and reports its outcome to an ActionResult
 * under action ID 40, tagged with the device ID given at construction. success reads the Sink and
 * Source outputs itself, turns blank values into null, and passes both to received. received
 * delivers them as one two-element array. A parse error becomes an action failure, so the listener
 * gets success false with a message instead.
 */
package com.brivelia.upnp.action;

import com.brivelia.upnp.UpnpManager;

import java.lang.ref.WeakReference;

import org.teleal.cling.model.action.ActionArgumentValue;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.support.connectionmanager.callback.GetProtocolInfo;
import org.teleal.cling.support.model.ProtocolInfos;

/**
 * 获取协议动作.
 */
public class GetProtocols extends GetProtocolInfo {
	
	/**设备ID值*/
	private int mDeviceId;
	/**回调接口弱引用*/
	private WeakReference<ActionResult> mCallback;

	/**
	 * 回调接口激活，实现GetProtocols接口.
	 *
	 * @param deviceId 设备ID
	 * @param callback 回调接口
	 * @param service 实现Service接口
	 */
	public GetProtocols(int deviceId, ActionResult callback, Service service) {
		super(service);
		mDeviceId = deviceId;
		// Held weakly so a pending action does not keep its listener alive; once it is collected,
		// get returns null and notifyActionResult drops the result.
		mCallback = new WeakReference<ActionResult>(callback);
	}

  /* (non-Javadoc)
   * @see org.teleal.cling.support.connectionmanager.callback.GetProtocolInfo#failure(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.model.message.UpnpResponse, java.lang.String)
   */
  @Override
  public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 40, false, defaultMsg);
	}

  /* (non-Javadoc)
   * @see org.teleal.cling.support.connectionmanager.callback.GetProtocolInfo#received(org.teleal.cling.model.action.ActionInvocation, org.teleal.cling.support.model.ProtocolInfos, org.teleal.cling.support.model.ProtocolInfos)
   */
  @Override
  public void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfo, ProtocolInfos sourceProtocolInfo) {
		// Element 0 is sink and element 1 is source; either may be null when that output was
		// missing or blank.
		UpnpManager.notifyActionResult(mDeviceId, mCallback.get(), 40, true, new ProtocolInfos[] { sinkProtocolInfo, sourceProtocolInfo });
	}
  /* (non-Javadoc)
   * @see org.teleal.cling.support.connectionmanager.callback.GetProtocolInfo#success(org.teleal.cling.model.action.ActionInvocation)
   */
	@Override
    public void success(ActionInvocation invocation) {
        try {
            ActionArgumentValue sink = invocation.getOutput("Sink");
            ActionArgumentValue source = invocation.getOutput("Source");

            String sinkInfo = sink == null ? null : sink.toString();
            String sourceInfo = source == null ? null : source.toString();

            // Treat blank values as missing
            if (sinkInfo != null && sinkInfo.trim().length() == 0) {
            	sinkInfo = null;
            }

            if (sourceInfo != null && sourceInfo.trim().length() == 0) {
            	sourceInfo = null;
            }

            received(invocation
                    , sinkInfo == null? null : new ProtocolInfos(sinkInfo)
                    , sourceInfo == null ? null : new ProtocolInfos(sourceInfo)
            );

        } catch (Exception ex) {
        	ex.printStackTrace();
            // The failure is recorded on the invocation first, so failure(invocation, null) can
            // build its message from this parse error before calling the three-argument failure.
            invocation.setFailure(
                new ActionException(ErrorCode.ACTION_FAILED, "Can't parse ProtocolInfo response: " + ex, ex)
            );
            failure(invocation, null);
        }
    }

}
