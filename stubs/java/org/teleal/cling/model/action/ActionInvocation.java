// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.ActionArgument;

/** One call of an action: input values, and after it ran, its output values or its failure. */
public class ActionInvocation {
	private final Action action;
	private final Map<String, ActionArgumentValue> input = new LinkedHashMap<String, ActionArgumentValue>();
	private final Map<String, ActionArgumentValue> output = new LinkedHashMap<String, ActionArgumentValue>();
	private ActionException failure;

	public ActionInvocation(Action action) {
		if (action == null) {
			throw new IllegalArgumentException("Action can't be null");
		}
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	/** Sets an input argument; throws IllegalArgumentException for an unknown name or a value of the wrong type. */
	public synchronized void setInput(String argumentName, Object value) {
		input.put(argumentName, new ActionArgumentValue(argument(argumentName, true), value));
	}

	public synchronized ActionArgumentValue getInput(String argumentName) {
		return input.get(argumentName);
	}

	public synchronized ActionArgumentValue[] getInput() {
		return input.values().toArray(new ActionArgumentValue[input.size()]);
	}

	public synchronized void setOutput(String argumentName, Object value) {
		output.put(argumentName, new ActionArgumentValue(argument(argumentName, false), value));
	}

	public synchronized ActionArgumentValue getOutput(String argumentName) {
		return output.get(argumentName);
	}

	public synchronized ActionArgumentValue[] getOutput() {
		return output.values().toArray(new ActionArgumentValue[output.size()]);
	}

	/** Forgets the outputs and failure of an earlier run, before the invocation is sent again. */
	public synchronized void clearResult() {
		output.clear();
		failure = null;
	}

	public synchronized ActionException getFailure() {
		return failure;
	}

	public synchronized void setFailure(ActionException failure) {
		this.failure = failure;
	}

	private ActionArgument argument(String name, boolean in) {
		ActionArgument a = action.getArgument(name, in);
		if (a == null) {
			throw new IllegalArgumentException("Argument not found: " + name + " of " + action.getName());
		}
		return a;
	}

	@Override
	public String toString() {
		return "(ActionInvocation) " + action.getName();
	}
}
