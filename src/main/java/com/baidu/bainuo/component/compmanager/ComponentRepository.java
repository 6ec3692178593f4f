/*
 * Defines how a component store is read and written: load and save methods that declare checked
 * exceptions, plus getComponent, listComponents, trySaveComponent and deleteById, which declare
 * none; ComponentManager uses getComponent, listComponents and deleteById.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.compmanager.repository.CompConvertException;
import com.baidu.bainuo.component.compmanager.repository.CompPersistenceException;
import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.List;

/**
 * 组件存储
 */
public interface ComponentRepository {

    public abstract Component loadComponent(String id) throws CompConvertException;

    public abstract List loadAllComponents() throws CompConvertException;

    public abstract boolean saveComponent(Component data) throws CompPersistenceException;

    public abstract Component getComponent(String id);

    public abstract List listComponents();

    public abstract boolean trySaveComponent(Component data);

    public abstract boolean deleteById(String id);

}
