/*
 * Turns the LastChange variable of a GENA event into per-instance values for a SubscriptionResult,
 * and also dumps Cling services, actions and invocations to the verbose log. parserSubscription
 * extracts and trims LastChange. parserLastChange then parses it with the category's parser and
 * keeps only the InstanceID entries equal to the subscribed instance. notifySubscriptionResult
 * forwards each value found, unless the device id is invalid or the listener is null.
 */
package com.brivelia.upnp.util;

import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.subscription.SubscriptionResult;

import java.util.HashSet;
import java.util.Set;

import org.teleal.cling.model.action.ActionArgumentValue;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.ActionArgument;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.teleal.cling.support.avtransport.lastchange.AVTransportVariable;
import org.teleal.cling.support.lastchange.Event;
import org.teleal.cling.support.lastchange.EventedValue;
import org.teleal.cling.support.lastchange.InstanceID;
import org.teleal.cling.support.lastchange.LastChangeParser;
import org.teleal.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.teleal.cling.support.renderingcontrol.lastchange.RenderingControlVariable;
import org.teleal.common.xml.ParserException;

public class UpnpXmlParser {
	/**
	 * These select the parser. Only the AVT value is also reused as a result category; CTRL
	 * results go out under DlnaDevice's volume and mute constants.
	 */
	public static final int EVENT_CATEGORY_AVT = 0;
	public static final int EVENT_CATEGORY_CTRL = 1;
	/**
	 * Only TransportState is registered as an evented variable, and it is the only value
	 * parserLastChange reads for the AVT category.
	 */
	private static final LastChangeParser EVENT_PARSER_AVT = new AVTransportLastChangeParser() {
		@Override
		protected Set<Class<? extends EventedValue>> getEventedVariables() {
			// A new set is built on each call, using an anonymous HashSet subclass with an
			// instance initializer.
			return new HashSet<Class<? extends EventedValue>>() {
				{
					add(AVTransportVariable.TransportState.class);
				}
			};
		}
	};
	/**
	 * Registers Mute and Volume, the two values read back for the CTRL category.
	 */
	private static final LastChangeParser EVENT_PARSER_CTRL = new RenderingControlLastChangeParser() {
		@Override
		protected Set<Class<? extends EventedValue>> getEventedVariables() {
			return new HashSet<Class<? extends EventedValue>>() {
				{
					add(RenderingControlVariable.Mute.class);
					add(RenderingControlVariable.Volume.class);
				}
			};
		}
	};
	
	/**
	 * Logs each input argument and then each output argument with its name, datatype and related
	 * state variable, prefixed by the caller's index; a null argument array counts as empty.
	 */
	public static final void dumpAction(int index, Action action) {
		int count = 0;
		ActionArgument[] inputs = action.getInputArguments();
		count = (null == inputs) ? 0 : inputs.length;
		for (int i = 0; i < count; i++) {
			LogUtil.v(index + " action ******** " + i + " input: name=" + inputs[i].getName() + " type=" + inputs[i].getDatatype() + " varName=" + inputs[i].getRelatedStateVariableName());
		}
		ActionArgument[] outputs = action.getOutputArguments();
		count = (null == outputs) ? 0 : outputs.length;
		for (int i = 0; i < count; i++) {
			LogUtil.v(index + " action ******** " + i + " output: name=" + outputs[i].getName() + " type=" + outputs[i].getDatatype() + " varName=" + outputs[i].getRelatedStateVariableName());
		}
	}

	/**
	 * Logs every input and output value of an invocation and prints the failure's stack trace if
	 * the invocation failed; null arrays count as empty.
	 */
	public static final void dumpActionInvocation(ActionInvocation invocation) {
		int count = 0;
		LogUtil.v("************* dumpActionInvocation *************");
		LogUtil.v("************* dumpActionInvocation *************");
		ActionArgumentValue[] inputs = invocation.getInput();
		count = (null == inputs) ? 0 : inputs.length;
		for (int i = 0; i < count; i++) {
			LogUtil.v("******** invocation input: key=" + inputs[i].getArgument() + " type=" + inputs[i].getDatatype() + " val=" + inputs[i].getValue());
		}
		ActionArgumentValue[] outputs = invocation.getOutput();
		count = (null == outputs) ? 0 : outputs.length;
		for (int i = 0; i < count; i++) {
			LogUtil.v("******** invocation output: key=" + outputs[i].getArgument() + " type=" + outputs[i].getDatatype() + " val=" + outputs[i].getValue());
		}
		if (invocation.getFailure() != null) {
			invocation.getFailure().printStackTrace();
		}
		LogUtil.v("************* dumpActionInvocation *************");
		LogUtil.v("************* dumpActionInvocation *************");
	}

	/**
	 * Logs the service type and id, then each action followed by its arguments through dumpAction,
	 * using the action's position as the index.
	 */
	public static final void dumpService(Service service) {
		int count = 0;
		LogUtil.v(">>>>>>>>>>>>>>> dumpService >>>>>>>>>>>>>>>>>");
		LogUtil.v(">>>>>>>>>>>>>>> dumpService >>>>>>>>>>>>>>>>>");
		LogUtil.v("Service: " + service.getServiceType() + " " + service.getServiceId().getId());
		Action[] actions = service.getActions();
		count = (null == actions) ? 0 : actions.length;
		for (int i = 0; i < count; i++) {
			LogUtil.v(i + " action: " + actions[i]);
			dumpAction(i, actions[i]);
		}
		LogUtil.v(">>>>>>>>>>>>>>> dumpService >>>>>>>>>>>>>>>>>");
		LogUtil.v(">>>>>>>>>>>>>>> dumpService >>>>>>>>>>>>>>>>>");
	}

	public static final void notifySubscriptionResult(int device, int instance, SubscriptionResult callback, int category, Object result) {
		// Results are dropped when the device id is DlnaDevice.ID_INVALID or the listener is null,
		// which includes a callback whose weak reference was cleared. The boolean the listener
		// returns is ignored.
		if (device != DlnaDevice.ID_INVALID && callback != null) {
			callback.onSubscriptionResult(device, instance, category, result);
		}
	}

	/**
	 * ParserException from the Cling parser propagates to parserSubscription, which catches it. A
	 * category other than the two constants parses nothing and reports nothing.
	 */
	private static final void parserLastChange(int device, int instance, SubscriptionResult callback, int category, String lastChange) throws ParserException {
		if (category == EVENT_CATEGORY_AVT) {
			Event event = EVENT_PARSER_AVT.parse(lastChange);
			// An event may list several instances; entries whose numeric id differs from the
			// subscribed instance are skipped.
			for (InstanceID id : event.getInstanceIDs()) {
				UnsignedIntegerFourBytes instanceId = id.getId();
				if (instanceId.getValue().intValue() == instance) {
					AVTransportVariable.TransportState state = (AVTransportVariable.TransportState)
						event.getEventedValue(instanceId, AVTransportVariable.TransportState.class);
					// The value passed on is Cling's TransportState enum; a LastChange without it
					// for this instance produces no notification.
					if (state != null) {
						notifySubscriptionResult(device, instance, callback, EVENT_CATEGORY_AVT, state.getValue());
					}
				}
			}
		} else if (category == EVENT_CATEGORY_CTRL) {
			Event event = EVENT_PARSER_CTRL.parse(lastChange);
			for (InstanceID id : event.getInstanceIDs()) {
				UnsignedIntegerFourBytes instanceId = id.getId();
				if (instanceId.getValue().intValue() == instance) {
					RenderingControlVariable.Volume volume = (RenderingControlVariable.Volume)
						event.getEventedValue(instanceId, RenderingControlVariable.Volume.class);
					// Only the numeric level from the ChannelVolume is passed on; its channel is
					// not.
					if (volume != null) {
						// result category 2: volume changed
						notifySubscriptionResult(device, instance, callback, DlnaDevice.SUBSCRIP_VOL, volume.getValue().getVolume());
					}
					// When one event carries both values, the volume notification is sent before
					// the mute one.
					RenderingControlVariable.Mute mute = (RenderingControlVariable.Mute)
						event.getEventedValue(instanceId, RenderingControlVariable.Mute.class);
					if (mute != null) {
						// result category 3: mute changed
						notifySubscriptionResult(device, instance, callback, DlnaDevice.SUBSCRIP_MUTE, mute.getValue().getMute());
					}
				}
			}
		}
	}

	/**
	 * Any failure, including a missing LastChange (NPE on its value) or a parse error, is caught and
	 * printed, so the event is dropped.
	 */
	public static final void parserSubscription(int device, int instance, SubscriptionResult callback, int category, GENASubscription subscription) {
		try {
			// Reads LastChange by name from the current state-variable map and trims whitespace
			// around the XML, so a blank value counts as empty.
			String lastChange = subscription.getCurrentValues().get("LastChange").toString().trim();
			// Nothing to parse, so the listener is not called for this event.
			if (lastChange == null || lastChange.length() == 0) {
				return;
			}
			parserLastChange(device, instance, callback, category, lastChange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
