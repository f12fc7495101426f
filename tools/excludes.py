#!/usr/bin/env python3
"""Recomputes which first-commit files compile. Run from the checkout's root:  python3 tools/excludes.py [--write]
Runs aapt (via mvn generate-sources) then javac over src/main/java + stubs + generated R, excluding
failing first-commit files until a fixpoint. Prints the excluded count; with --write rewrites the
<excludes> block of app.xml (one line each, grouped by folder) and the README's list of them.
--keep A.java B.java (paths under src/main/java) prints those files' errors instead of leaving them
out; errors in stubs/ are always printed and stop it. --no-aapt skips the aapt step; set
PROBE_ID=<name> when two people run it in one checkout."""
import subprocess, re, os, sys
root=os.getcwd()
args=sys.argv[1:]
write="--write" in args
keep=set()
if "--keep" in args:
    keep={os.path.join(root,"src/main/java",k) for k in args[args.index("--keep")+1:] if not k.startswith("--")}
if not os.path.exists(root+"/aar/target/unpacked"):
    subprocess.run(["mvn","-q","-B","-f","aar/pom.xml","process-resources"],check=True)
if "--no-aapt" not in args:
    subprocess.run(["mvn","-q","-B","-f","app.xml","generate-sources"],check=True)
cpf=root+"/target/probe-cp.txt"
if not os.path.exists(cpf):
    subprocess.run(["mvn","-q","-B","-f","app.xml","dependency:build-classpath","-Dmdep.outputFile="+cpf],check=True)
cp=open(cpf).read().strip()
def allfiles():
    fs=[]
    for d in ["src/main/java","stubs","target/generated-sources/r"]:
        for p,_,n in os.walk(os.path.join(root,d)):
            fs+= [os.path.join(p,x) for x in n if x.endswith(".java")]
    return fs
base=allfiles()
pid=os.environ.get("PROBE_ID","x")
reasons={}
excl=set(); out=root+"/target/probe-out-"+pid
for it in range(40):
    fs=[f for f in base if f not in excl]
    open(root+"/target/probe-files-"+pid+".txt","w").write("\n".join(fs))
    subprocess.run(["rm","-rf",out])
    r=subprocess.run(["javac","-d",out,"-cp",cp,"-Xmaxerrs","100000","-nowarn","-encoding","UTF-8","-proc:none","-XDshould-stop.ifError=FLOW","@"+root+"/target/probe-files-"+pid+".txt"],capture_output=True,text=True)
    bad=set(m.group(1) for m in re.finditer(r"^(/\S+\.java):\d+: error",r.stderr,re.M))
    print(f"iter {it}: {len(fs)} files, {len(bad)} with errors",file=sys.stderr)
    if not bad: break
    hard=[b for b in bad if not b.startswith(root+"/src/main/java/") or b in keep]
    if hard:
        errs=[blk for blk in re.split(r"(?m)^(?=/\S+\.java:\d+: error)",r.stderr) if any(blk.startswith(h+":") for h in hard)]
        print("".join(errs)[:60000]); print("ERRORS IN KEPT/STUB FILES:", *sorted(hard), sep="\n  "); sys.exit(1)
    for blk in re.split(r"(?m)^(?=/\S+\.java:\d+: error)",r.stderr):
        m=re.match(r"(/\S+\.java):\d+: error: (.*)",blk)
        if not m or m.group(1) in excl: continue
        f,msg=m.group(1),m.group(2)
        pk=re.match(r"package (\S+) does not exist",msg)
        sym=re.search(r"symbol:\s+(?:class|variable|method|interface)\s+(\S+)",blk)
        loc=re.search(r"location: (?:class|interface|variable \S+ of type) (\S+)",blk)
        RT=("id","layout","string","color","drawable","dimen","array","style","mipmap","raw","anim","styleable","attr","xml","menu")
        if pk: why=pk.group(1)
        elif sym and loc and loc.group(1).split(".")[-1] in RT: why="R."+loc.group(1).split(".")[-1]+"."+sym.group(1)
        elif sym and "symbol:   method" in blk and loc: why=loc.group(1).split(".")[-1]+"."+sym.group(1).split("(")[0]+"()"
        elif sym: why=sym.group(1)
        else: why=msg.strip()[:80]
        reasons.setdefault(f,[])
        if why not in reasons[f] and len(reasons[f])<3: reasons[f].append(why)
    excl|=bad
rel=sorted(os.path.relpath(f,root+"/src/main/java") for f in excl)
print(len(rel),"first-commit files excluded;", len([f for f in base if f.startswith(root+'/src/main/java/')])-len(rel),"built")
if write:
    lines=["                        <!-- first-commit files that do not compile yet, by folder; tools/excludes.py writes them -->"]
    last=None
    for f in rel:
        d=os.path.dirname(f)
        if d!=last: lines.append(f"                        <!-- {d} -->"); last=d
        lines.append(f"                        <exclude>{f}</exclude>")
    p=open(root+"/app.xml").read()
    p=re.sub(r"(?s)(<excludes>\n).*?(\s*</excludes>)",lambda m:m.group(1)+"\n".join(lines)+m.group(2),p,count=1)
    open(root+"/app.xml","w").write(p)
    print("app.xml excludes written")
    by={}
    for f in sorted(excl):
        r=os.path.relpath(f,root+"/src/main/java")
        why=", ".join(("package "+x if "." in x and x[0].islower() and not x.startswith("R.") and not x.endswith("()") else x)
                      for x in reasons.get(f,[]) if not x.startswith("method does not override")) or "types it extends are missing"
        by.setdefault(os.path.dirname(r),[]).append(f"{os.path.basename(r)[:-5]} ({why})")
    listing="".join(f"- `{d}/`: "+"; ".join(v)+"\n" for d,v in sorted(by.items()))
    readme=open(root+"/README.md").read()
    mark="waits for first:\n\n"
    open(root+"/README.md","w").write(readme[:readme.index(mark)+len(mark)]+listing)
    print("README list written")
