// Stand-in plumbing: the JVM-wide handle through which StandIn's static methods reach the running servers.
package standin;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;

/** Operations are passed by name to {@link Server#call}; arguments and results are JDK types. */
final class Control implements DynamicMBean {
    private final Server server;

    Control(Server server) {
        this.server = server;
    }

    /**
     * Ignores the signature, so an operation is chosen by name alone, and getMBeanInfo lists no
     * operations, unlike usual MBeans, whose info lists what invoke accepts.
     */
    @Override
    public Object invoke(String op, Object[] args, String[] signature) throws MBeanException {
        try {
            return server.call(op, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new MBeanException(e instanceof RuntimeException ? e : new RuntimeException(e));
        }
    }

    @Override
    public MBeanInfo getMBeanInfo() {
        return new MBeanInfo(Control.class.getName(), "stand-in servers", null, null, null, null);
    }

    @Override
    public Object getAttribute(String attribute) throws AttributeNotFoundException {
        throw new AttributeNotFoundException(attribute);
    }

    @Override
    public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        throw new AttributeNotFoundException(attribute.getName());
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        return new AttributeList();
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) {
        return new AttributeList();
    }
}
