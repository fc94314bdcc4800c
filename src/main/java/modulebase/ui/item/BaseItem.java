package modulebase.ui.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of every event. Events are broadcast, and each handler reacts only to the events
 * addressed to it: targets are classes (matched on the full name) or class names (matched on the
 * simple name).
 */
public class BaseItem implements Serializable {

    /** What happened; each event gives its own meaning. */
    public int type;
    /** A target class, the same as one given to setTargets. */
    public Class<?> cls;
    private List<Object> targets = new ArrayList<Object>();

    /**
     * Adds targets: classes, class names, or arrays of them.
     */
    public void setTargets(Object... targets) {
        for (Object target : targets) {
            if (target instanceof Object[]) {
                setTargets((Object[]) target);
            } else if (target != null) {
                this.targets.add(target);
            }
        }
    }

    /**
     * Whether the event is addressed to the receiver, given as an object, its class or its class
     * name (full or simple).
     */
    public boolean isTarget(Object receiver) {
        if (receiver == null) {
            return false;
        }
        String name;
        if (receiver instanceof String) {
            name = (String) receiver;
        } else if (receiver instanceof Class) {
            name = ((Class<?>) receiver).getName();
        } else {
            name = receiver.getClass().getName();
        }
        List<Object> all = new ArrayList<Object>(targets);
        if (cls != null) {
            all.add(cls);
        }
        for (Object target : all) {
            if (target instanceof Class) {
                if (((Class<?>) target).getName().equals(name)) {
                    return true;
                }
            } else if (simpleName(target.toString()).equals(simpleName(name))) {
                return true;
            }
        }
        return false;
    }

    private static String simpleName(String name) {
        return name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
    }
}
