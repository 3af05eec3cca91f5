// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

/** An action of a service with its arguments. */
public class Action {
	private final String name;
	private final ActionArgument[] arguments;
	private Service service;

	public Action(String name, ActionArgument... arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	void setService(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public String getName() {
		return name;
	}

	public ActionArgument[] getInputArguments() {
		return select(true);
	}

	public ActionArgument[] getOutputArguments() {
		return select(false);
	}

	/** The argument of that name and direction, or null. */
	public ActionArgument getArgument(String argumentName, boolean input) {
		for (ActionArgument a : arguments) {
			if (a.isInput() == input && a.getName().equals(argumentName)) {
				return a;
			}
		}
		return null;
	}

	private ActionArgument[] select(boolean input) {
		List<ActionArgument> list = new ArrayList<ActionArgument>();
		for (ActionArgument a : arguments) {
			if (a.isInput() == input) {
				list.add(a);
			}
		}
		return list.toArray(new ActionArgument[list.size()]);
	}

	@Override
	public String toString() {
		return "(Action) " + name + ", input: " + getInputArguments().length + ", output: " + getOutputArguments().length;
	}
}
