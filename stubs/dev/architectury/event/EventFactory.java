// Stand-in for Architectury's EventFactory.
package dev.architectury.event;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <T> Event<T> createLoop(T... typeGetter) {
		Class<?> type = typeGetter.getClass().getComponentType();
		List<T> listeners = new CopyOnWriteArrayList<>();
		T invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			for (T listener : listeners) {
				try {
					method.invoke(listener, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			return null;
		});
		return new Event<>() {
			public T invoker() { return invoker; }
			public void register(T listener) { listeners.add(listener); }
			public void unregister(T listener) { listeners.remove(listener); }
			public boolean isRegistered(T listener) { return listeners.contains(listener); }
		};
	}
}
