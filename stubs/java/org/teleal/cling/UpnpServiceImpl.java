// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.protocol.ProtocolFactory;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Router;

/** Builds the registry, the router and the control point from a configuration. */
public class UpnpServiceImpl implements UpnpService {
	protected final UpnpServiceConfiguration configuration;
	protected final ProtocolFactory protocolFactory;
	protected final Registry registry;
	protected final Router router;
	protected final ControlPoint controlPoint;

	public UpnpServiceImpl(UpnpServiceConfiguration configuration) {
		this.configuration = configuration;
		protocolFactory = new ProtocolFactory(this);
		registry = new Registry(configuration);
		router = createRouter(protocolFactory, registry);
		controlPoint = new ControlPoint(registry);
	}

	protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
		return new Router(getConfiguration(), protocolFactory);
	}

	public UpnpServiceConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public ControlPoint getControlPoint() {
		return controlPoint;
	}

	@Override
	public Registry getRegistry() {
		return registry;
	}

	@Override
	public synchronized void shutdown() {
		controlPoint.shutdown();
		registry.shutdown();
		router.shutdown();
	}
}
