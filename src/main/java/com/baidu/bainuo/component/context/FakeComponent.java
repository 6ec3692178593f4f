/*
 * A Component whose id and version come from its own settable fields rather than from the values
 * given to the superclass, so one object can report any id and version.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.utils.NoProguard;

public class FakeComponent extends Component implements NoProguard {
    private String compId;
    private String version = "1.0.0";

    private FakeComponent() {
        super("0", "", "", -1, "1.0.0", "1.0.0", -1, -1, 0);
    }

    /**
     * Returns a new object on each call, not a shared one.
     */
    public static FakeComponent instance() {
        return new FakeComponent();
    }

    public void resetComp() {
        this.compId = "0";
        this.version = "1.0.0";
    }

    public void setCompid(String compId) {
        this.compId = compId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getID() {
        // Null until setCompid or resetComp is called, because the constructor never assigns
        // compId.
        return compId;
    }

    @Override
    public String getVersion() {
        return version;
    }

}
